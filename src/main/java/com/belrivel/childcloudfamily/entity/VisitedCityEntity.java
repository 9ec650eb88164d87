package com.belrivel.childcloudfamily.entity;

/**
 * A row of visitedCityTable.
 */
public class VisitedCityEntity {

    public String cityName;
}
