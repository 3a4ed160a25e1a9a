/*
 * Stand-in for LitePal (not served by any registry): the query that DataSupport.where(...)
 * returns; find runs it against the model's table.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String where;
    private final String[] args;

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments.
     */
    ClusterQuery(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /**
     * With isEager the rows' associated models are loaded too (one level deep).
     */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataSupport.query(modelClass, isEager, where, args, null);
    }
}
