package com.brarolor.com.sale.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The one table FarmLinkDbHelper creates in farmlink.db. ORMLite needs at least one field to build
 * the table, so it holds its generated row id.
 */
@DatabaseTable(tableName = "entity")
public class Entity {
    @DatabaseField(generatedId = true)
    public int id;
}
