/*
 * Empty reply type; Gson ignores every field of the JSON.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention.model;

@SuppressWarnings("unused")
public class StatusData {
}
