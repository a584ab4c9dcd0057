/*
 * Declares a type with no fields or methods, so an instance carries nothing beyond its class.
 */
package com.solbelio.chargingpilesdk.model.entity.eventbus;

public class MarkerEvent {
}
