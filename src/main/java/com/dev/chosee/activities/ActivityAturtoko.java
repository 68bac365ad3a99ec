/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.dev.chosee.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAturtoko extends AppCompatActivity {}
