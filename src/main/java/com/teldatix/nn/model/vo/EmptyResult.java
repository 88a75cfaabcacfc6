/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.teldatix.nn.model.vo;

public class EmptyResult {
}
