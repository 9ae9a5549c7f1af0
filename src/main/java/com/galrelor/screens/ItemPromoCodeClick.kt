/*
 * Holds a parameterless lambda whose body runs no statements when called.
 */
package com.galrelor.screens

val ItemPromoCodeClick =
    { 
    }
