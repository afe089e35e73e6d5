/*
 * Builds a Project description of the application's REST API by reflection and can render it as a
 * PDF. scanProject copies metadata from ViatixProperties, and scanModules groups RestController
 * classes in the configured package into modules by name. extractEndpoints then turns each mapped
 * method into Endpoints, one per path and HTTP method pair, taking extra text from ApiModule,
 * ApiDoc and ApiParam. Every scanProject or getPdf call rescans from scratch, and no result is
 * kept between calls.
 */
package uz.viatix.spring.scanner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import uz.viatix.core.annotation.ApiDoc;
import uz.viatix.core.annotation.ApiModule;
import uz.viatix.core.annotation.ApiParam;
import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Header;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Param;
import uz.viatix.core.model.Project;
import uz.viatix.core.model.RequestBody;
import uz.viatix.core.model.Response;
import uz.viatix.core.scanner.ViatixScanner;
import uz.viatix.doc.generator.PdfGenerator;
import uz.viatix.spring.annotation.ViatixService;
import uz.viatix.spring.config.ViatixProperties;

@ViatixService
public class ViatixSpringScanner implements ViatixScanner {

    /**
     * Supplies the enable flag, the scan package and the project metadata, and is read anew on
     * every scan.
     */
    private final ViatixProperties properties;

    public ViatixSpringScanner(ViatixProperties properties) {
        this.properties = properties;
    }

    @Override
    public Project scanProject() {
        // A disabled configuration returns null instead of a Project, and getPdf passes that
        // result on unchanged.
        if (!properties.isEnabled()) {
            return null;
        }

        String scanPackage = properties.getScanPackage();
        // Both null and empty fail with IllegalArgumentException before any reflection scan
        // starts.
        if (scanPackage == null || scanPackage.isEmpty()) {
            throw new IllegalArgumentException("Viatix scan package is not defined in properties");
        }

        Project project = new Project();

        // 1. Setup basic project info from properties
        project.setName(properties.getName());
        project.setVersion(properties.getVersion());
        project.setDescription(properties.getDescription());
        project.setServers(properties.getServers());

        // 2. Scan modules from annotated controllers
        List<Module> modules = scanModules(scanPackage);

        project.setModules(modules);

        return project;
    }

    /**
     * Groups controllers into modules by display name. That name is the ApiModule value when it is
     * non-empty; otherwise it is the humanized simple class name. Controllers that resolve to the
     * same name share one Module and its endpoint list, but the last controller visited overwrites
     * purpose, note and tags. The Set from Reflections gives no defined visiting order.
     */
    private List<Module> scanModules(String scanPackage) {
        Map<String, Module> modulesMap = new HashMap<>();
        Reflections reflections = new Reflections(scanPackage);
        // Classes marked only with Controller are not returned, so handlers such as ViatixEndpoint
        // never appear in the scan.
        Set<Class<?>> controllers = reflections.getTypesAnnotatedWith(RestController.class);

        for (Class<?> controller : controllers) {
            String moduleName;
            String modulePurpose = "";
            String moduleNote = "";
            // A TreeSet keeps the tags sorted and drops repeats, e.g. {"b","a","b"} becomes [a,
            // b].
            Set<String> moduleTags = new TreeSet<>();

            if (controller.isAnnotationPresent(ApiModule.class)) {
                ApiModule apiModule = controller.getAnnotation(ApiModule.class);
                // An ApiModule with an empty value still falls back to the humanized class name,
                // while its purpose, note and tags are still used.
                moduleName = (apiModule.value() != null && !apiModule.value().isEmpty()) ? apiModule.value()
                        : humanizeName(controller.getSimpleName());
                modulePurpose = apiModule.purpose();
                moduleNote = apiModule.note();
                moduleTags.addAll(Arrays.asList(apiModule.tags()));
            } else {
                moduleName = humanizeName(controller.getSimpleName());
            }

            // Reuses the existing module when an earlier controller produced the same name; the
            // setters below then replace that module's purpose, note and tags.
            Module module = modulesMap.computeIfAbsent(moduleName, this::createModule);
            module.setPurpose(modulePurpose);
            module.setNote(moduleNote);
            module.setTags(moduleTags);

            String basePath = extractBasePath(controller);

            // getDeclaredMethods returns only methods declared on this class, private ones
            // included, so handlers inherited from a superclass are not listed.
            for (Method method : controller.getDeclaredMethods()) {
                List<Endpoint> newEndpoints = extractEndpoints(method, basePath);
                if (newEndpoints != null && !newEndpoints.isEmpty()) {
                    module.getEndpoints().addAll(newEndpoints);
                }
            }
        }

        // Drops modules that ended with no endpoints; the list order follows HashMap iteration,
        // not source order.
        return modulesMap.values().stream()
                .filter(m -> !m.getEndpoints().isEmpty())
                .collect(Collectors.toList());
    }

    /**
     * Turns one handler method into Endpoint entries, or returns null when it has no mapping
     * annotation. Paths and HTTP methods from all mapping annotations are gathered into sorted
     * sets. Each path is then joined to the base path and paired with each method, and every
     * resulting entry shares the same parameter, body and response objects.
     */
    private List<Endpoint> extractEndpoints(Method method, String basePath) {
        // 1. Annotation check
        RequestMapping req = method.getAnnotation(RequestMapping.class);
        GetMapping get = method.getAnnotation(GetMapping.class);
        PostMapping post = method.getAnnotation(PostMapping.class);
        PutMapping put = method.getAnnotation(PutMapping.class);
        DeleteMapping delete = method.getAnnotation(DeleteMapping.class);
        PatchMapping patch = method.getAnnotation(PatchMapping.class);

        if (req == null && get == null && post == null && put == null && delete == null && patch == null) {
            return null;
        }

        List<Endpoint> endpoints = new ArrayList<>();
        String name = method.getName();
        String purpose = "";
        String note = "";
        List<String> tags = new ArrayList<>();
        boolean deprecated = method.isAnnotationPresent(Deprecated.class);

        if (method.isAnnotationPresent(ApiDoc.class)) {
            ApiDoc apiDoc = method.getAnnotation(ApiDoc.class);
            // An empty ApiDoc value keeps the Java method name as the endpoint name.
            name = apiDoc.value().isEmpty() ? name : apiDoc.value();
            purpose = apiDoc.purpose();
            note = apiDoc.note();
            // Arrays.asList gives a fixed-size list, and every Endpoint built from this method
            // holds this same instance.
            tags = Arrays.asList(apiDoc.tags());
        }

        // Sorted sets merge repeats across annotations and order the output, e.g.
        // GetMapping({"/b","/a"}) yields /a before /b.
        Set<String> paths = new TreeSet<>();
        Set<String> apiMethods = new TreeSet<>();
        List<String> consumes = new ArrayList<>();
        List<String> produces = new ArrayList<>();

        // 2. Extract Paths and Methods (Specific annotations first)
        if (get != null) {
            // Only value() is read; a path given through the path attribute leaves value() empty
            // under plain reflection, because Spring resolves that alias only through its own
            // annotation utilities.
            addPaths(paths, get.value());
            addMediaTypes(consumes, get.consumes());
            addMediaTypes(produces, get.produces());
            apiMethods.add(RequestMethod.GET.name());
        }
        if (post != null) {
            addPaths(paths, post.value());
            addMediaTypes(consumes, post.consumes());
            addMediaTypes(produces, post.produces());
            apiMethods.add(RequestMethod.POST.name());
        }
        if (put != null) {
            addPaths(paths, put.value());
            addMediaTypes(consumes, put.consumes());
            addMediaTypes(produces, put.produces());
            apiMethods.add(RequestMethod.PUT.name());
        }
        if (delete != null) {
            addPaths(paths, delete.value());
            addMediaTypes(consumes, delete.consumes());
            addMediaTypes(produces, delete.produces());
            apiMethods.add(RequestMethod.DELETE.name());
        }
        if (patch != null) {
            addPaths(paths, patch.value());
            addMediaTypes(consumes, patch.consumes());
            addMediaTypes(produces, patch.produces());
            apiMethods.add(RequestMethod.PATCH.name());
        }

        // 3. Extract from @RequestMapping if specific ones were not found OR if it's
        // missing method
        if (req != null) {
            // RequestMapping paths are used only when no specific mapping supplied any, whereas
            // its media types and methods are always added.
            if (paths.isEmpty()) {
                addPaths(paths, req.value());
            }
            addMediaTypes(consumes, req.consumes());
            addMediaTypes(produces, req.produces());

            // With no methods from any annotation, the single pseudo-method "ALL" is used;
            // GetMapping together with RequestMapping(method = POST) instead yields GET and POST.
            if (req.method().length == 0 && apiMethods.isEmpty()) {
                apiMethods.add("ALL");
            } else {
                for (RequestMethod rm : req.method()) {
                    apiMethods.add(rm.name());
                }
            }
        }

        // 4. Extract Parameters (Path, Query, Header) and request body
        List<Param> pathParams = new ArrayList<>();
        List<Param> queryParams = new ArrayList<>();
        List<Header> headers = new ArrayList<>();
        RequestBody requestBody = null;

        for (Parameter param : method.getParameters()) {
            extractParameterInfo(param, pathParams, queryParams, headers);

            // The fully qualified name is needed because the imported RequestBody is the
            // documentation model class; if several parameters carry it, the last one wins.
            if (param.isAnnotationPresent(org.springframework.web.bind.annotation.RequestBody.class)) {
                requestBody = new RequestBody();
                requestBody.setType(param.getType().getSimpleName());
                // The example is a fixed sentence, e.g. "Object structure of UserDto", not sample
                // data.
                requestBody.setExample("Object structure of " + param.getType().getSimpleName());
            }
        }

        // 5. Extract Default Response
        List<Response> responses = new ArrayList<>();
        // getReturnType gives the erased class, so a method returning ResponseEntity<UserDto> is
        // documented with body "ResponseEntity".
        Class<?> returnType = method.getReturnType();
        Response defaultResponse = new Response();
        // Every endpoint gets exactly this one 200 response, and no other status codes are
        // derived.
        defaultResponse.setStatus(200);
        defaultResponse.setDescription("Successful operation");

        if (returnType != void.class && returnType != Void.class) {
            defaultResponse.setBody(returnType.getSimpleName());
        }
        responses.add(defaultResponse);

        // 6. Merge base path and method paths
        List<String> finalPaths = new ArrayList<>();
        // With no paths of its own, the endpoint sits at the base path with a trailing slash from
        // mergePaths, e.g. base "/users" gives "/users/" and base "" gives "/".
        if (paths.isEmpty()) {
            finalPaths.add(mergePaths(basePath, ""));
        } else {
            for (String path : paths) {
                finalPaths.add(mergePaths(basePath, path));
            }
        }

        // 7. Cartesian Product: Paths x Methods
        for (String path : finalPaths) {
            for (String apiMethod : apiMethods) {
                Endpoint endpoint = new Endpoint();
                endpoint.setPath(path);
                endpoint.setMethod(apiMethod);
                endpoint.setName(name);
                endpoint.setPurpose(purpose);
                endpoint.setNote(note);
                endpoint.setDeprecated(deprecated);
                endpoint.setTags(tags);
                // Empty collections are stored as null, and the non-empty lists are the same
                // instances across all entries from this method.
                endpoint.setConsumes(consumes.isEmpty() ? null : consumes);
                endpoint.setProduces(produces.isEmpty() ? null : produces);
                endpoint.setPathParams(pathParams.isEmpty() ? null : pathParams);
                endpoint.setQueryParams(queryParams.isEmpty() ? null : queryParams);
                endpoint.setHeaders(headers.isEmpty() ? null : headers);
                endpoint.setRequestBody(requestBody);
                endpoint.setResponses(responses);

                endpoints.add(endpoint);
            }
        }

        return endpoints;
    }

    /**
     * Classifies one parameter by the first of PathVariable, RequestParam or RequestHeader that it
     * carries and appends one entry to the matching list; other parameters add nothing.
     * Description and example come from ApiParam, or are empty strings without it. An empty
     * annotation value falls back to Parameter.getName, which gives arg0-style names unless
     * parameter names were compiled in.
     */
    private void extractParameterInfo(Parameter param, List<Param> pathParams, List<Param> queryParams,
                                      List<Header> headers) {
        ApiParam apiParam = param.getAnnotation(ApiParam.class);
        String desc = apiParam != null ? apiParam.description() : "";
        String example = apiParam != null ? apiParam.example() : "";

        // Path Variable
        if (param.isAnnotationPresent(PathVariable.class)) {
            PathVariable pv = param.getAnnotation(PathVariable.class);
            Param p = new Param();
            p.setName(pv.value().isEmpty() ? param.getName() : pv.value());
            p.setRequired(pv.required());
            p.setType(param.getType().getSimpleName());
            p.setDescription(desc);
            p.setExample(example);
            pathParams.add(p);
        }
        // Request Param
        else if (param.isAnnotationPresent(RequestParam.class)) {
            RequestParam rp = param.getAnnotation(RequestParam.class);
            Param p = new Param();
            p.setName(rp.value().isEmpty() ? param.getName() : rp.value());
            p.setRequired(rp.required());
            p.setType(param.getType().getSimpleName());
            p.setDescription(desc);
            p.setExample(example);
            queryParams.add(p);
        }
        // Request Header
        else if (param.isAnnotationPresent(RequestHeader.class)) {
            RequestHeader rh = param.getAnnotation(RequestHeader.class);
            Header h = new Header();
            h.setName(rh.value().isEmpty() ? param.getName() : rh.value());
            h.setRequired(rh.required());
            h.setType(param.getType().getSimpleName());
            h.setDescription(desc);
            h.setExample(example);
            headers.add(h);
        }
    }

    /**
     * Starts each module with an empty ArrayList so scanModules can append endpoints to it
     * directly.
     */
    private Module createModule(String name) {
        Module module = new Module();
        module.setName(name);
        module.setEndpoints(new ArrayList<>());
        return module;
    }

    private String humanizeName(String className) {
        if (className == null || className.isEmpty())
            return "";
        // Inserts a space before each capital letter except the first character, e.g.
        // "UserController" becomes "User Controller" and "APIController" becomes "A P I
        // Controller".
        return className.replaceAll("(?<!^)([A-Z])", " $1");
    }

    private void addPaths(Set<String> pathList, String[] paths) {
        if (paths != null && paths.length > 0) {
            pathList.addAll(Arrays.asList(paths));
        }
    }

    /**
     * Joins the parts with slashes, then collapses runs of slashes: "/api/" and "/users" give
     * "//api///users", which becomes "/api/users". An empty sub leaves a trailing slash, so "/api"
     * and "" give "/api/".
     */
    private String mergePaths(String base, String sub) {
        if (base == null) base = "";
        if (sub == null) sub = "";
        // Ensure path starts with / and has no double slashes
        return ("/" + base + "/" + sub).replaceAll("//+", "/");
    }

    /**
     * Unlike paths, media types go into a list, so the same type declared by two annotations
     * appears twice.
     */
    private void addMediaTypes(List<String> list, String[] mediaTypes) {
        if (mediaTypes != null && mediaTypes.length > 0) {
            list.addAll(Arrays.asList(mediaTypes));
        }
    }

    /**
     * Only the first class-level path is used; extra values are ignored, and a missing mapping
     * gives an empty base.
     */
    private String extractBasePath(Class<?> controller) {
        RequestMapping classMapping = controller.getAnnotation(RequestMapping.class);
        if (classMapping != null && classMapping.value().length > 0) {
            return classMapping.value()[0];
        }
        return "";
    }

    /**
     * Scans afresh and renders the Project with PdfGenerator. The result is returned with an
     * attachment Content-Disposition, so browsers download it as api-docs.pdf. An IOException from
     * generation propagates to the caller.
     */
    public ResponseEntity<byte[]> getPdf() throws IOException {
        Project project = scanProject();
        PdfGenerator generator = new PdfGenerator(project);
        byte[] pdfBytes = generator.generate();
        return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_PDF)
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=api-docs.pdf")
                .body(pdfBytes);
    }
}
