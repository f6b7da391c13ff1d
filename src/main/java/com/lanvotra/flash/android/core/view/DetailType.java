/*
 * Enumerates three detail kinds, LIMIT, NO_LIMIT and GUIDE, with no fields or behavior.
 */
package com.lanvotra.flash.android.core.view;

public enum  DetailType {
    LIMIT,
    NO_LIMIT,
    GUIDE
}
