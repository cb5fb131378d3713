/*
 * Delivery stages derived from an assignment's status by DeliveryAssignment.stage.
 */
package com.obvenia.feature.delivery.domain

/**
 * DONE also covers any status not otherwise mapped.
 */
enum class DeliveryStage { TO_PICKUP, ON_ROUTE, TO_DELIVER, DONE }
