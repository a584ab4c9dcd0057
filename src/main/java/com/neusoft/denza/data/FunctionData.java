/*
 * Pairs a function code with a car type as two plain int fields; both start at 0 and are set
 * independently through their setters.
 */
package com.neusoft.denza.data;

public class FunctionData {

    private int functioncode;
    private int cartype;

    public int getFunctioncode() {
        return functioncode;
    }

    public void setFunctioncode(int functioncode) {
        this.functioncode = functioncode;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }
}
