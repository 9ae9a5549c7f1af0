/*
 * Reports the pager's page count as the current size of vipCategoryList.
 */
package com.galrelor.screens

object VipPageCountProvider : () -> Int {
    override fun invoke(): Int {
        return vipCategoryList.size
    }
}
