/*
 * Empty final class with no members, so it holds no state or behaviour.
 */
package com.obvenia.chofer;

public final class ObveniaApp_ComponentTreeDeps {
}
