/*
 * Text-change handler that stores the input unchanged into referalCode's value.
 */
package com.galrelor.screens

val ReferralCodeChanged = {
        input: String ->
    referalCode.value = input


}
