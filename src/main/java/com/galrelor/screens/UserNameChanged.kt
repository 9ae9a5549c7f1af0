/*
 * Stores input in usernameRegister; an empty value sets usernameError, anything else clears it.
 */
package com.galrelor.screens

val UserNameChange = {
        input: String ->

    usernameRegister.value = input;


    if (input.length == 0) {
        usernameError.value = "Please enter valid username"
    } else {
        usernameError.value = ""
    }


}
