package com.galrelor.data.response

/**
 * Answer of marking notifications read. The app reads nothing of it, so no key is mapped.
 */
class ResponseUpdateNotification
