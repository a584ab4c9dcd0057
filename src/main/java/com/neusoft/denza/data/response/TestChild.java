package com.neusoft.denza.data.response;

/**
 * TestRes 的 record 元素。No present caller reads a field of it.
 */
public class TestChild {
}
