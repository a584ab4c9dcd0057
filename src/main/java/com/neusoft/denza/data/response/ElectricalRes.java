/*
 * Adds no fields or methods and only names a ResponseData subtype.
 */
package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

public class ElectricalRes extends ResponseData {
}
