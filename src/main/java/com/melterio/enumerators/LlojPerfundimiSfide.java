/*
 * Enum with an empty constant list, so values() returns an empty array.
 */
package com.melterio.enumerators;

public enum LlojPerfundimiSfide {
    ;
}
