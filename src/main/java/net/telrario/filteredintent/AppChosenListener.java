/*
 * Single-method callback that receives a package name once an app is chosen.
 */
package net.telrario.filteredintent;

public interface AppChosenListener {
    void chosen(String packageName);
}
