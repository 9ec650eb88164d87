/*
 * Table named visitedCityTable holding VisitedCityEntity rows, with cityName as both its query
 * field and its insert filter.
 */
package com.belrivel.childcloudfamily.db;

import com.belrivel.childcloudfamily.entity.VisitedCityEntity;
import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.SQLiteTableInit;

@SQLiteTableInit(name = "visitedCityTable",query_field = "cityName",insert_filter = "cityName")
public class VisitedCityTable extends SQLiteTable<VisitedCityEntity>{
}
