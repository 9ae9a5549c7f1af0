package com.galrelor.data.response

/**
 * One free spin of the deposit page's list. The app reads nothing of it, so no key is mapped.
 */
class FreeSpinResult
