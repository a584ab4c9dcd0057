/*
 * Model class with no fields, constructors or methods of its own.
 */
package com.neusoft.denza.model;

public class FeatureModel {
}
