/*
 * Stand-in for ActiveAndroid's query builder (ActiveAndroid is served by no package registry):
 * new Select().from(Type.class).where(clause, args).executeSingle().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
