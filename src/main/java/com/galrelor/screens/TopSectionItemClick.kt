/*
 * Click handler for a top-section menu tile that picks its action from the tile's numeric id. Ids
 * 1 and 5 open the sports page, and ids 4 and 7 set a game name and open the casino route. Ids 2,
 * 3 and 6, and every other id, ask for a casino token for one game held by activity, or show a
 * disabled-game popup when that game is null. activity must be non-null whenever invoke runs,
 * since each branch dereferences it with !!.
 */
package com.galrelor.screens

import com.galrelor.R
import com.galrelor.data.BottomMenu

class TopSectionItemClick(private val item:BottomMenu):()->Unit {
    override fun invoke() {
        // The branches are not in numeric order: 2, 3 and 6 come after 7, and any id outside 1 to
        // 7, such as 0 or 8, falls to the final else branch.
        when(item.id){
            1->{
                // Id 1 only sets isESports and leaves homeSelectedGame as it was, while id 5 sets
                // it to Cricket before the same navigation.
                isESports.value=true
                activity!!.navController.navigate("sports_page")
            }
            4->{
                homeSelectedGame.value="andar bahar"
                activity!!.navController.navigate("casino")
            }
            5->{
                homeSelectedGame.value="Cricket"
                activity!!.navController.navigate("sports_page")
            }
            7->{
                homeSelectedGame.value="teen patti"
                activity!!.navController.navigate("casino")
            }
            2->{
                // When hiloGame is null the user sees the disabled-game popup instead of a token
                // request; the branches for 3, 6 and else repeat this pattern with their own game
                // field.
                if (activity?.hiloGame!=null){
                    activity!!.callAPICasinoToken(activity?.hiloGame!!)
                }else{
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon,"Notification","Game is currently disabled", true, notificationType = "fail", image = "")
                }
            }
            3->{
                if (activity?.thimbleGame!=null){
                    activity!!.callAPICasinoToken(activity?.thimbleGame!!)
                }else{
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon,"Notification","Game is currently disabled", true, notificationType = "fail", image = "")
                }
            }
            6->{
                if (activity?.lightningGame!=null){
                    activity!!.callAPICasinoToken(activity?.lightningGame!!)
                }else{
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon,"Notification","Game is currently disabled", true, notificationType = "fail", image = "")
                }
            }

            else->{
                if (activity?.crazyGame!=null){
                    activity!!.callAPICasinoToken(activity?.crazyGame!!)
                }else{
                    activity!!.showNotificationPopup(R.drawable.notification_error_icon,"Notification","Game is currently disabled", true, notificationType = "fail", image = "")
                }
            }
        }


    }
}
