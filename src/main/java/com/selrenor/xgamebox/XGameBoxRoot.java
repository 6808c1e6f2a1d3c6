/*
 * Empty final class with no members or behaviour.
 */
package com.selrenor.xgamebox;

public final class XGameBoxRoot {
}
