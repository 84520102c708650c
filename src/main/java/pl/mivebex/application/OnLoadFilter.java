/*
 * Callback that receives a list of Filter objects and returns a list.
 */
package pl.mivebex.application;

import java.util.List;

import pl.mivebex.model.Filter;

public interface OnLoadFilter {
    List<Filter> load(List<Filter> f);
}
