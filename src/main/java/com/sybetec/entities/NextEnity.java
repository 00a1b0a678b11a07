/*
 * Carries no fields or behavior, so an instance conveys only its own type.
 */
package com.sybetec.entities;

public class NextEnity {
    public NextEnity(){
    }
}
