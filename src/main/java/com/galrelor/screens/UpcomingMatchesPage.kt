/*
 * Builds the upcoming-matches screen: a row of time-window tabs with counts, above a list of
 * matches and a footer spacer. On each composition, InitUpcomingMatches reloads upcoming matches
 * from homeViewModel into the shared tempList. There, setRemainingHours stamps each match with
 * whole hours remaining and today/tomorrow flags, and the selected tab is then applied again.
 * onClick filters tempList for that tab, setHeaderToList marks sport headers on the filtered
 * result, and the result replaces the contents of dataMatchList, which the LazyColumn renders.
 * ItemTimeTab counts against tempList with the same predicates, so each badge matches the rows its
 * tab would show.
 */
package com.galrelor.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.R
import com.galrelor.data.response.ActiveMatch
import com.galrelor.utils.DataUtils
import com.galrelor.utils.DateUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.Date
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.MutableState

/**
 * Observed by the LazyColumn. Each composition's onClick clears and refills it, so after that call
 * it holds only the current tab's matches.
 */
var dataMatchList = mutableStateListOf<ActiveMatch>()
/**
 * Full upcoming list with hours and day flags set. Filters and badge counts read it, and filtered
 * lists share its ActiveMatch objects, so header changes made through a filtered list also show up
 * here.
 */
var tempList: List<ActiveMatch> = ArrayList()

@Composable
fun InitUpcomingMatches()
{
    // Survives recomposition, so the chosen tab is applied again each time the match list reloads.
    // It starts at All.
    val selectedTabText = remember { mutableStateOf("All") }

    // Throws if homeViewModel or the upcoming list is null.
    tempList = setRemainingHours(DataUtils.getUpComingMatches(homeViewModel!!.observableMatchList)!!)

    dataMatchList.clear()
    dataMatchList.addAll(tempList)

    val list = ArrayList<String>()
    list.add("All")
    list.add("1H")
    list.add("2H")
    list.add("3H")
    list.add("6H")
    list.add("12H")
    list.add("TODAY")
    list.add("TOMORROW")

    // Each hour window keeps matches with 0 < hours <= N. A match whose hours is 0 or below is in
    // no hour tab, though TODAY can still include it. Labels are compared ignoring case. An
    // unknown label leaves the list unchanged but still becomes the selection.
    fun onClick(item:String)
    {
        if(item.equals("All",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList))
        }
        else if(item.equals("1H",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.hours <= 1 && it.hours > 0 }.toMutableList()))
        }
        else if(item.equals("2H",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.hours <= 2 && it.hours > 0 }.toMutableList()))
        }
        else if(item.equals("3H",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.hours <= 3 && it.hours > 0 }.toMutableList()))
        }
        else if(item.equals("6H",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.hours <= 6 && it.hours > 0 }.toMutableList()))
        }
        else if(item.equals("12H",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.hours <= 12 && it.hours > 0 }.toMutableList()))
        }
        else if(item.equals("TODAY",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.isToday }.toMutableList()))
        }
        else if(item.equals("TOMORROW",true))
        {
            dataMatchList.clear()
            dataMatchList.addAll(setHeaderToList(tempList.filter { it.isTomorrow }.toMutableList()))
        }
        selectedTabText.value = item
    }

    // Rebuilds dataMatchList for the current tab right after the unfiltered refill above. This
    // also replaces the headers set by setRemainingHours with headers for the list actually shown.
    onClick(selectedTabText.value)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.inverseSurface)
    ) {
        // Tabs come first, then one row per match, then the footer spacer, all in one scrolling
        // column.
        LazyColumn {

            item{UpcomingMatchesTimeTabs(list,::onClick,selectedTabText)}

            items(dataMatchList) { data -> UpcomingMatchItem(data) }

            item{UpcomingMatchesFooter()}

        }
    }

    // Passing false leaves this handler disabled, so it does not intercept back presses.
    BackHandler(false) { upcomingMatchesOnBack() }

}

/**
 * Mutates and returns the same list. Integer division cuts the remaining time to whole minutes and
 * hours, then any positive minute count adds one hour. For example, 30 minutes ahead gives 1, 90
 * gives 2, exactly 60 gives 2, and 30 seconds ahead or a past start gives 0 or less. Throws if
 * appDate does not parse to a date.
 */
fun setRemainingHours(list:List<ActiveMatch>): List<ActiveMatch>
{
    var sport = ""

    val currentTime = System.currentTimeMillis()

    for(data in list)
    {
        val date: Date = DateUtils.convertStringToOnlyDateTime(data.appDate)!!
        val seconds = (date.time - currentTime) / 1000
        val minutes = seconds / 60
        var hours = minutes / 60
        // count a started hour as a full one
        if(minutes > 0)
            hours += 1
        data.hours = hours.toInt()

        val date1 = DataUtils.getTodayTomorrowDate(context!!, data.appDate,context!!.getString(R.string.from_match_date))

        // Day flags come from comparing the returned label with the localized today and tomorrow
        // strings, ignoring case. Any other label clears both flags.
        if(date1.equals(context!!.getString(R.string.lbl_today),true))
        {
            data.isToday = true
            data.isTomorrow = false
        }
        else if(date1.equals(context!!.getString(R.string.lbl_tomorrow),true))
        {
            data.isTomorrow = true
            data.isToday = false
        }
        else
        {
            data.isToday = false
            data.isTomorrow = false
        }

        // Marks the first match of each run of the same sport, compared case-sensitively. Later
        // matches keep whatever headerText they had, which setHeaderToList overwrites afterwards.
        if(sport != data.appSport)
        {
            data.headerText = data.appSport!!
            sport = data.appSport!!
        }

    }

    return list
}

/**
 * Mutates and returns the list. An item gets its sport as its header when it differs, ignoring
 * case, from the item before it; otherwise it gets an empty header. For example, Cricket, cricket,
 * Tennis gives Cricket, empty, Tennis. A sport that appears again after a different one gets a
 * second header. A null appSport at a change throws.
 */
fun setHeaderToList(list:List<ActiveMatch>): List<ActiveMatch>
{
    var sport = ""
    for(data in list)
    {
        if(!sport.equals(data.appSport,true))
        {
            data.headerText = data.appSport!!
            sport = data.appSport!!
        }
        else
            data.headerText = ""
    }
    return list
}

@Composable
fun ItemTimeTab(item:String,onClick: (String) -> Unit,selected:Boolean)
{

    // Uses the same predicates as onClick, so the badge equals the number of rows the tab shows.
    // An unknown label counts 0.
    var count = 0

    if(item.equals("All",true))
        count = tempList.size
    else if(item.equals("1H",true))
        count = tempList.filter { it.hours <= 1 && it.hours > 0 }.size
    else if(item.equals("2H",true))
        count = tempList.filter { it.hours <= 2 && it.hours > 0  }.size
    else if(item.equals("3H",true))
        count = tempList.filter { it.hours <= 3 && it.hours > 0  }.size
    else if(item.equals("6H",true))
        count = tempList.filter { it.hours <= 6 && it.hours > 0  }.size
    else if(item.equals("12H",true))
        count = tempList.filter { it.hours <= 12 && it.hours > 0  }.size
    else if(item.equals("TODAY",true))
        count = tempList.filter { it.isToday }.size
    else if(item.equals("TOMORROW",true))
        count = tempList.filter { it.isTomorrow }.size

    // Selected tabs fill with the primary color and get black text.
    Box(
        Modifier
            .padding(6.sdp)
            .background(
                if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                RoundedCornerShape(8.sdp)
            )
            .border(BorderStroke(1.sdp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(8.sdp))
            .clickable { onClick(item) }
            .padding(start = 8.sdp, end = 8.sdp, top = 6.sdp, bottom = 6.sdp))
    {
        Row(verticalAlignment = Alignment.CenterVertically)
        {
            Text(text = item, fontSize = 10.ssp,lineHeight = 10.ssp, fontWeight = FontWeight.SemiBold,
                color = if (selected) Color.Black else MaterialTheme.colorScheme.onBackground
            )

            Spacer(Modifier.size(4.sdp))

            Box(Modifier.background(MaterialTheme.colorScheme.surfaceDim, CircleShape)) {
                Text(modifier = Modifier
                    .align(Alignment.Center)
                    .padding(2.sdp),
                    text = count.toString(), fontSize = 7.ssp, lineHeight = 7.ssp,fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onBackground)
            }
        }
    }
}

@Composable
fun UpcomingMatchesTimeTabs(list: ArrayList<String>, onClick: (String) -> Unit, selectedTabText: MutableState<String>) {
    // Selection uses exact, case-sensitive equality, unlike the case-insensitive matching in
    // onClick and ItemTimeTab.
    LazyRow { items(list) { ItemTimeTab(it, onClick, selectedTabText.value == it) } }
}

@Composable
fun UpcomingMatchItem(match: ActiveMatch) {
    InplayMatchItem2(match)
}

@Composable
fun UpcomingMatchesFooter() {
    Spacer(Modifier.size(10.sdp))
}

fun upcomingMatchesOnBack() {
    // Does nothing when activity is null.
    activity?.handleBackPress()
}
