/*
 * Registers a Spring REST controller under the /test path that has one service injected through
 * its constructor.
 */
package com.fenritra.logic.controller;

import com.fenritra.logic.service.UanatacaService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping("/test")
public class TestController {
   
    /**
     * Being final, this field is a parameter of the constructor Lombok generates, so Spring must
     * supply it when it creates the controller.
     */
    private final UanatacaService uanatacaService;

}
