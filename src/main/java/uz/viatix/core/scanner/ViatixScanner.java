package uz.viatix.core.scanner;

import uz.viatix.core.model.Project;

/**
 * Builds the documentation of a project from its code.
 */
public interface ViatixScanner {

    Project scanProject();
}
