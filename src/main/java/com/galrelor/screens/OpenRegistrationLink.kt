/*
 * Forwards a registration-link click to lactivity's performRegistrationLinkClick.
 */
package com.galrelor.screens

object OpenRegistrationLink:Function0<Unit>{
    override fun invoke() {
        lactivity.performRegistrationLinkClick()
    }
}
