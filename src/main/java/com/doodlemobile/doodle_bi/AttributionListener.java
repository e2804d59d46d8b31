package com.doodlemobile.doodle_bi;

/**
 * Given by EventLogger to CountryResolver.getCountry. Nothing in the tree calls it back.
 */
public class AttributionListener {
}
