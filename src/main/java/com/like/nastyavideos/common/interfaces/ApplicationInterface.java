/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.like.nastyavideos.common.interfaces;

public interface ApplicationInterface {
}
