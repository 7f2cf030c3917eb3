/*
 * Unchecked exception whose message is the string given to its constructor.
 */
package com.bravalin.model.exception;

public class SubClasseExigidaException extends RuntimeException {

    public SubClasseExigidaException(String classe){
        super(classe);
    }
}
