package com.calvetor.expo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the region table: level 1 province, 2 city, 3 area; parent_id is the id of the row above
 * (0 for a province). status marks the row chosen in the picker and is not stored.
 */
@DatabaseTable(tableName = "shr_region")
public class ShrRegion {

    @DatabaseField(columnName = "id", id = true)
    private int id;
    @DatabaseField(columnName = "parent_id", index = true)
    private int parent_id;
    @DatabaseField(columnName = "level")
    private int level;
    @DatabaseField(columnName = "name")
    private String name;

    private boolean status;

    public ShrRegion() {
    }

    public ShrRegion(int id, int parent_id, int level, String name) {
        this.id = id;
        this.parent_id = parent_id;
        this.level = level;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
