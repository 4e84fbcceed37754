/*
 * Declares three constants whose ordinals are 0, 1 and 2 in the order listed.
 */
package com.melterio.enumerators;

public enum PergjigjePytejeSfide{
    Sakte,
    Gabim,
    PaPergjigje
}
