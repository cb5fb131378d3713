/*
 * Checks a PIN against an Argon2id PHC string. It rebuilds the generator from the string's own
 * version, memory, iterations, parallelism and salt, then hashes the PIN to the same length as the
 * stored hash and compares the bytes. Every parse or decode failure is caught by runCatching and
 * reported as false.
 */
package com.obvenia.feature.delivery.data

import java.security.MessageDigest
import java.util.Base64
import javax.inject.Inject
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.params.Argon2Parameters

/**
 * Verifica el PIN del destinatario contra el hash Argon2id que manda el backend, en formato PHC:
 * `$argon2id$v=19$m=4096,t=2,p=1$<sal>$<hash>` (base64 sin relleno).
 */
class Argon2PinHasher @Inject constructor() {
    fun verify(pin: String, hash: String): Boolean = runCatching {
        // "", variante, versión, parámetros, sal, hash
        val parts = hash.split('$').also { require(it.size == 6 && it[1] == "argon2id") }
        // Each "key=value" pair becomes a map entry, so m=4096 gives (m, 4096); a missing m, t or
        // p makes getValue throw, which also yields false.
        val p = parts[3].split(',').associate { it.substringBefore('=') to it.substringAfter('=').toInt() }
        val expectedBytes = Base64.getDecoder().decode(parts[5])
        val generator = Argon2BytesGenerator()
        generator.init(
            Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
                .withVersion(parts[2].removePrefix("v=").toInt())
                .withMemoryAsKB(p.getValue("m"))
                .withIterations(p.getValue("t"))
                .withParallelism(p.getValue("p"))
                .withSalt(Base64.getDecoder().decode(parts[4]))
                .build()
        )
        // The output buffer takes the stored hash's length, so the comparison is always between
        // arrays of equal size.
        val actual = ByteArray(expectedBytes.size)
        generator.generateBytes(pin.toByteArray(), actual)
        MessageDigest.isEqual(actual, expectedBytes)
    }.getOrDefault(false)
}
