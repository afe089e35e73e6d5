/*
 * Mutable root bean of a documentation scan: the project's name, version, description and servers
 * from settings, plus the modules built from its controllers. The JSON served at /viatix/project
 * and the PDF generator both read from it.
 */
package uz.viatix.core.model;

import java.util.List;

/**
 * The documentation of a whole project: its settings and the modules found in its code.
 */
public class Project {

    private String name;

    private String version;

    private String description;

    /**
     * Kept in settings order. A server may lack a name, and then only its URL is shown.
     */
    private List<Server> servers;

    private List<Module> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
