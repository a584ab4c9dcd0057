package com.neusoft.denza.data.response;

/**
 * 单日行程（2020）里的一段行程。No present caller reads a field of it.
 */
public class LogbookDayTrip {
}
