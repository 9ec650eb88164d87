/*
 * Table named messageTable holding MessageEntity rows, with title as both its query field and its
 * insert filter.
 */
package com.belrivel.childcloudfamily.db;

import com.belrivel.childcloudfamily.entity.MessageEntity;
import com.fenrilio.helper.db.SQLiteTable;
import com.fenrilio.helper.db.SQLiteTableInit;

@SQLiteTableInit(name = "messageTable",query_field = "title",insert_filter = "title")
public class MessageTable extends SQLiteTable<MessageEntity>{
}
