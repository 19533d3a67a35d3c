/*
 * Type with no fields or methods, so instances carry no data.
 */
package com.galranix.cardiac.core.network.api.aed.model.add;

public class SuggestResponse {
}
