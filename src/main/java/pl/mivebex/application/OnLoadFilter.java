package pl.mivebex.application;

import java.util.List;

import pl.mivebex.model.Filter6;

public interface OnLoadFilter {
    List<Filter6> load(List<Filter6> f);
}
