/*
 * Static holder with no queries; its private constructor prevents instances.
 */
package com.jaltara.ssg.queries;

public class DeleteQueries {

    private DeleteQueries() {
    }

}
