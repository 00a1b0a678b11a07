/*
 * Has no fields or behavior; an instance conveys only its own type.
 */
package com.sybetec.entities;

public class ResetEntity {
    public ResetEntity(){
    }
}
