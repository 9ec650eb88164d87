/*
 * Sets up the app's SQLite database file at version 1 and registers its two tables with the
 * helper's SQLite base.
 */
package com.belrivel.childcloudfamily.db;

import com.fenrilio.helper.db.SQLite;
import com.fenrilio.helper.db.SQLiteInit;
import com.fenrilio.helper.db.SQLiteTable;

@SQLiteInit(name = "childcloudfamily.db", version = 1)
public class BaseDB extends SQLite{
    /**
     * The table objects are static, so every part of the app shares one instance of each.
     */
    public static MessageTable messageTable=new MessageTable();
    public static VisitedCityTable visitedCityTable=new VisitedCityTable();
    @Override
    protected SQLiteTable[] createSQLiteTables() {
        return new SQLiteTable[]{messageTable,visitedCityTable};
    }
}
