package com.galrelor.utils

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AsyncTask on coroutines: doInBackground runs on the IO dispatcher, progress and the result are
 * handed to the main thread.
 */
abstract class CoroutinesAsyncTask<Params, Progress, Result>(private val taskName: String) {

    abstract fun doInBackground(vararg params: Params): Result

    open fun onProgressUpdate(vararg values: Progress) {}

    open fun onPostExecute(result: Result) {}

    fun execute(vararg params: Params) {
        CoroutineScope(Dispatchers.Main).launch(CoroutineName(taskName)) {
            val result = withContext(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result)
        }
    }

    fun publishProgress(vararg progress: Progress) {
        CoroutineScope(Dispatchers.Main).launch(CoroutineName(taskName)) { onProgressUpdate(*progress) }
    }
}
