/*
 * Empty interface with no members, so implementing it adds only a type.
 */
package com.selbelor.crusher;

public interface GameMarker {
}
