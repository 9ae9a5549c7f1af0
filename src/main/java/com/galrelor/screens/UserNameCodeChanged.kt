/*
 * Text-change handler that copies the input into codeRegister's value.
 */
package com.galrelor.screens

val UserNameCodeChanged = {
        input: String ->

    codeRegister.value = input;


    if (input.length == 0) {

    }


}
