package com.galrelor.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import java.util.Locale

// Rate-stepping logic that nudges the selected rate up or down within limits and the
// routine that recalculates those limits from the selected values.
lateinit var selectedRate: MutableState<String>

private var vPoint = 0.01

/**
 * Call calculateLimit first: lowerFc and upperFc start at 0.0, so until then only a rate of 0.0
 * passes the range check.
 */
fun increamentRate(strRate: Double, minRate: Double, maxRate: Double,isInCrement: Boolean) {
    var stepValue = 0.01
    var playRate = strRate

    Log.d("rate : $playRate min :$lowerFc"," max : $upperFc")

    if (playRate in 1.0..<2.0) {
        stepValue = 0.01
    } else if (playRate in 2.0..<3.0) {
        stepValue = 0.02
    } else if (playRate in 3.0..<4.0) {
        stepValue = 0.05
    } else if (playRate in 4.0..<6.0) {
        stepValue = 0.1
    } else if (playRate in 6.0..<10.0) {
        stepValue = 0.2
    } else if (playRate in 10.0..<20.0) {
        stepValue = 0.5
    } else if (playRate in 20.0..<30.0) {
        stepValue = 1.0
    } else if (playRate in 30.0..<50.0) {
        stepValue = 2.0
    } else if (playRate in 50.0..<100.0) {
        stepValue = 5.0
    } else if (playRate >= 100.0) {
        stepValue = 10.0
    }

    // Outside either range, a decrement changes nothing and an increment clamps to the exceeded
    // bound.
    if (playRate in minRate..maxRate && playRate in lowerFc..upperFc) {
        if (isInCrement) {
            playRate += stepValue
        } else if (playRate != 0.0) {
            playRate -= stepValue
        }

        // Snap the raised rate onto the step grid
        if (isInCrement && ((playRate % stepValue).toFloat() != 0.0f)) {
            // Rounds up to the next step multiple, e.g. 2.01 raised to 2.03 leaves remainder 0.01
            // and becomes about 2.04; Float conversion makes this approximate.
            playRate = (playRate - (playRate % stepValue).toFloat()).toFloat() + stepValue
        }

        if (playRate in minRate..maxRate && playRate in lowerFc..upperFc) {
            selectedRate.value = String.format(Locale.US,"%.3f",if (playRate < 0) 0.0 else playRate )
        } else {
            if (isInCrement) {
                // User encounter Maximum
                selectedRate.value = String.format(Locale.US,"%.3f",if(upperFc < 0) 0.0 else upperFc )

            } else {
                // User encounter Minimum
                selectedRate.value = String.format(Locale.US,"%.3f",if (lowerFc < 0) 0.0 else lowerFc )
            }
        }
    } else {
        if (isInCrement) {
            if (playRate > maxRate || playRate > upperFc) {
                if (playRate > upperFc) {
                    selectedRate.value = String.format(Locale.US,"%.3f",upperFc )
                } else {
                    selectedRate.value = String.format(Locale.US,"%.3f",maxRate)
                }
                // User encounter Maximum
            } else if (playRate < minRate || playRate < lowerFc) {
                if (playRate < lowerFc) {
                    selectedRate.value = String.format(Locale.US,"%.3f",lowerFc )
                } else {
                    selectedRate.value = String.format(Locale.US,"%.3f",minRate )
                }
                // User encounter Minimum
            }
        }
    }
}

private var lowerFc:Double= 0.0
private var upperFc:Double = 0.0

fun calculateLimit(strRate: Double){

    // Below 2.0, vPoint keeps its previous value, initially 0.01.
    if (strRate >= 2.0 && strRate < 3.0) {
        vPoint = 0.02
    } else if (strRate >= 3.0 && strRate < 4.0) {
        vPoint = 0.05
    } else if (strRate >= 4.0 && strRate < 6.0) {
        vPoint = 0.1
    } else if (strRate >= 6.0 && strRate < 10.0) {
        vPoint = 0.2
    } else if (strRate >= 10.0 && strRate < 20.0) {
        vPoint = 0.5
    } else if (strRate >= 20.0 && strRate < 30.0) {
        vPoint = 1.00
    } else if (strRate >= 30.0 && strRate < 50.0) {
        vPoint = 2.0
    } else if (strRate >= 50.0 && strRate < 100.0) {
        vPoint = 5.0
    } else if (strRate >= 100.0) {
        vPoint = 10.0
    }

    // With selectedUr at 0.0, the previous limits stay in force.
    if (selectedUr.value != 0.0) {
        val oddsFrom = if (selectedRate.value != "") selectedRate.value.toDouble() else 0.0

        if (selectedFancyType.value == 0 || selectedFancyType.value == 10 || selectedFancyType.value == 7) {
            // Types 0, 10 and 7 scale the window by the step: rate 2.50, vPoint 0.02, selectedUr 5
            // gives 2.40 to 2.60. Other types use selectedUr as an absolute width.
            lowerFc = oddsFrom - (vPoint * selectedUr.value)
            upperFc = oddsFrom + (vPoint * selectedUr.value)
        } else {
            lowerFc = oddsFrom - selectedUr.value
            upperFc = oddsFrom + selectedUr.value
        }

        Log.d("lower : $lowerFc","Uper : $upperFc")
    }
}
