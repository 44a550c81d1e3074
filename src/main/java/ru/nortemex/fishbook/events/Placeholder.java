/*
 * Empty class with no fields or methods, so it carries no data.
 */
package ru.nortemex.fishbook.events;

public class Placeholder {
}
