package com.neusoft.denza.data.response;

import com.neusoft.denza.data.ResponseData;

/**
 * 充电桩共享（2016）。No present caller reads a field of it.
 */
public class ContributeRes extends ResponseData {
}
