package com.galrelor.data.response

/**
 * One casino game category of the casino menu. The app reads nothing of it, so no key is mapped.
 */
class ExchCategory
