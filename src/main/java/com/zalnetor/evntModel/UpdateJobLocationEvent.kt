/*
 * Event holding a latitude and longitude pair plus the isFromDeliver flag.
 */
package com.zalnetor.evntModel

class UpdateJobLocationEvent(val isFromDeliver: Boolean, val latitude: Double, val longitude: Double)
