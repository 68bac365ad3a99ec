/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.dev.chosee.adapters;

public class RecyclerAdapterCategory {
}
